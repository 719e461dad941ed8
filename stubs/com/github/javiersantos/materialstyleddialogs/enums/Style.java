package com.github.javiersantos.materialstyleddialogs.enums;

/** Stand-in for MaterialStyledDialogs' Style: the header layouts one can ask for. */
public enum Style {
    HEADER_WITH_ICON,
    HEADER_WITH_TITLE
}
