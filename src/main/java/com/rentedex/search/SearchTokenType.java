/*
 * Kinds that SearchParser assigns from a chunk's leading '@' or '#', or from an inner colon.
 */
package com.rentedex.search;

public enum SearchTokenType {
    NORMAL,
    MOD,
    TAG,
    ID
}
