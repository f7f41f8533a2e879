/*
 * Decides what text a right-click leaves in the search field. The search is stripped and cut just
 * after its last filter token, which is a word starting with @ or # at the start of the text or
 * after whitespace. If the cut changes nothing, the field is cleared. A handler instance remembers
 * the shortened text, so a second click on that unchanged text clears it. smartClear applies only
 * the single-step rule and keeps no state.
 */
package com.rentedex.clear;

public final class SmartClearHandler {

    private boolean clearPending;
    private String pendingSearch;

    public String handleRightClick(String searchText) {
        String currentSearch = normalize(searchText);
        // The field still holds exactly what the previous click produced, so this click clears it.
        if (clearPending && currentSearch.equals(pendingSearch)) {
            clearPending = false;
            pendingSearch = null;
            return "";
        }

        // Any other text drops the pending state before deciding afresh.
        clearPending = false;
        pendingSearch = null;
        String filteredSearch = trimAfterLastFilter(currentSearch);
        if (filteredSearch.equals(currentSearch)) {
            return "";
        }
        clearPending = true;
        pendingSearch = filteredSearch;
        return filteredSearch;
    }

    public static String smartClear(String input) {
        String currentSearch = normalize(input);
        String filteredSearch = trimAfterLastFilter(currentSearch);
        return filteredSearch.equals(currentSearch) ? "" : filteredSearch;
    }

    private static String trimAfterLastFilter(String searchText) {
        int lastFilterStart = -1;
        for (int index = 0; index < searchText.length(); index++) {
            char character = searchText.charAt(index);
            if ((character == '@' || character == '#')
                    && (index == 0 || Character.isWhitespace(searchText.charAt(index - 1)))) {
                lastFilterStart = index;
            }
        }

        if (lastFilterStart < 0) {
            return searchText;
        }

        int filterEnd = lastFilterStart;
        while (filterEnd < searchText.length() && !Character.isWhitespace(searchText.charAt(filterEnd))) {
            filterEnd++;
        }
        return searchText.substring(0, filterEnd).stripTrailing();
    }

    private static String normalize(String searchText) {
        return searchText == null ? "" : searchText.strip();
    }
}
