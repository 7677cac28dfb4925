package de.dorrito.mall.fragments;

/**
 * Fragments implementing this can be added as Steps to an onboarding process
 */

public interface Selectable extends CountProvider {

    /**
     * Resource id of the title shown for this step.
     */
    int getTitleRes();

    boolean isSkippable();

    boolean isMultiSelect();

    boolean resetAdapter();

    /** returns whether the fragment has handled the request */
    boolean scrollToCategory();

    /**
     * Position of this step in onboarding. CenterSelectionFragment returns 1.
     */
    int getStepIndex();
}
