/*
 * Names the text formatting and alignment styles the note editor uses.
 */
package com.obvinor.mimikkoui.note.model.enums;

public enum FontStyle {

    BOLD,
    ITALIC,
    STRIKETHROUGH,
    UNDERLINE,
    JUSTIFYCENTER,
    JUSTUFYLEFT,
    JUSTIFYRIGHT
}
