/*
 * Holds four on/off switches for search helper features, each true until its setter changes it.
 * The fields are plain booleans with no synchronization or persistence here, so any sharing
 * between threads or saving is left to the callers.
 */
package com.rentedex.config;

public final class SearchHelperSettings {

    private boolean inlineSuggestions = true;
    private boolean suggestionPanel = true;
    private boolean history = true;
    private boolean smartRightClick = true;

    public boolean inlineSuggestions() {
        return inlineSuggestions;
    }

    public void setInlineSuggestions(boolean enabled) {
        this.inlineSuggestions = enabled;
    }

    public boolean suggestionPanel() {
        return suggestionPanel;
    }

    public void setSuggestionPanel(boolean enabled) {
        this.suggestionPanel = enabled;
    }

    public boolean history() {
        return history;
    }

    public void setHistory(boolean enabled) {
        this.history = enabled;
    }

    public boolean smartRightClick() {
        return smartRightClick;
    }

    public void setSmartRightClick(boolean enabled) {
        this.smartRightClick = enabled;
    }
}
