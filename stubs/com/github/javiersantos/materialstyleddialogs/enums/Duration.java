package com.github.javiersantos.materialstyleddialogs.enums;

/** Stand-in for MaterialStyledDialogs' Duration: the speeds of the opening animation. */
public enum Duration {
    NORMAL,
    FAST,
    SLOW
}
