/*
 * Declares the single callback that injects dependencies into a FaqTermsAboutActivity.
 */
package app.faq;

import galsatia.pgs.com.galsatia.features.faq.FaqTermsAboutActivity;

public interface FaqTermsAboutInjector {
    void injectFaqTermsAbout(FaqTermsAboutActivity activity);
}
