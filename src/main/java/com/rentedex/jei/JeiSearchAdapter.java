package com.rentedex.jei;

/**
 * Gives read and write access to a search field's text, focus and hover state.
 */
public interface JeiSearchAdapter {

    String getSearchText();

    void setSearchText(String text);

    boolean isSearchFieldFocused();

    boolean isSearchFieldHovered();
}
