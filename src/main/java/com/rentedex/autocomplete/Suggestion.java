/*
 * Immutable pair of a match value and display label, both non-null.
 */
package com.rentedex.autocomplete;

import java.util.Objects;

public record Suggestion(String value, String label) {

    public Suggestion {
        Objects.requireNonNull(value, "value");
        Objects.requireNonNull(label, "label");
    }
}
