/*
 * Immutable value object holding two int codes, failed and error. Equality and hashing use both
 * fields, so two instances with the same pair are interchangeable as map keys or in sets. The
 * static COMPANION instance is built once, when the class is initialised, with a null argument.
 */
package com.vk.im.engine.models.b;

public final class QueueAccessError {
    public static final QueueAccessErrorCompanion COMPANION;
    private final int failed;
    private final int error;

    static {
        COMPANION = new QueueAccessErrorCompanion(null);
    }

    public QueueAccessError(int failed, int error) {
        this.failed = failed;
        this.error = error;
    }

    public final int getFailed() {
        return this.failed;
    }

    public final int getError() {
        return this.error;
    }

    /**
     * Equal only to another QueueAccessError whose failed and error both match; null or any other
     * type yields false.
     */
    public boolean equals(Object other) {
        boolean z = false;
        if (this == other) {
            z = true;
        } else if (other instanceof QueueAccessError) {
            QueueAccessError queueAccessError = (QueueAccessError) other;
            if (this.failed != queueAccessError.failed) {
                return false;
            }
            if (this.error == queueAccessError.error) {
                return true;
            }
            return false;
        }
        return z;
    }

    public int hashCode() {
        // Standard 31-multiplier combination, for example failed=2 and error=5 give 2*31+5 = 67.
        return (this.failed * 31) + this.error;
    }

    public String toString() {
        return "QueueAccessError(failed=" + this.failed + ", error=" + this.error + ")";
    }
}
