/*
 * One search term and its type; rebuilding its raw text puts @ before a MOD value, # before a TAG
 * value and nothing before the rest.
 */
package com.rentedex.search;

public record SearchToken(SearchTokenType type, String value) {

    public String toRawString() {
        return switch (type) {
            case MOD -> "@" + value;
            case TAG -> "#" + value;
            default -> value;
        };
    }
}
