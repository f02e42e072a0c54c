package ru.pelraro.voip2;

/** Stand-in of the closed VoIP engine's avatar description of a call window's theme (the engine is not rebuilt). */
public class AvatarDesc {
}
