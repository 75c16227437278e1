package app.journal.injection;

import galsatia.pgs.com.galsatia.features.journals.view.activity.AddOrEditJournalActivity;

/**
 * Cast target for the object generatedComponent() returns in AddOrEditJournalBaseActivity.
 */
public interface AddOrEditJournalInjector {

    void inject(AddOrEditJournalActivity addOrEditJournalActivity);

}
