package app.journal.injection;

import galsatia.pgs.com.galsatia.features.journals.view.activity.JournalActivity;

/**
 * Cast target for the object generatedComponent() returns in JournalBaseActivity.
 */
public interface JournalInjector {

    void inject(JournalActivity journalActivity);

}
