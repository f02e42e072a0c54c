/*
 * Declares three named authentication options, with ordinals in declared order.
 */
package com.dorsara.libstream;

enum AUTH {
    DEFAULT ,
    LLNW ,
    PERISCOPE
}
