/*
 * Cast target through which ImagePreviewBaseActivity injects an ImagePreviewActivity.
 */
package app.journal.injection;

import galsatia.pgs.com.galsatia.features.journals.view.activity.ImagePreviewActivity;

public interface ImagePreviewInjector {

    void inject(ImagePreviewActivity imagePreviewActivity);

}
