package com.vk.dto.fave;

/** An object that the user can keep in the faves (a good, ...): a fave's event carries it. */
public interface Favable {
}
