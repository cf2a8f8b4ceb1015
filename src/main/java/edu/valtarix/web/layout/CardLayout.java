package edu.valtarix.web.layout;

import java.io.Serializable;

/**
 * The layout of a card: its text as written, stripped.
 */
public class CardLayout implements Serializable {
    private static final long serialVersionUID = 1L;

    String text;

    CardLayout(String text) {
        this.text = text;
    }
}
