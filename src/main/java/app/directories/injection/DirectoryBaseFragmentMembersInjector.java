/*
 * Static setters that write dependencies straight into a DirectoryBaseFragment's fields, one field
 * per call, with no null check.
 */
package app.directories.injection;

import app.menu.Repositories;

import app.sync.DocumentStore;
import app.sync.ItinerarySyncManager;

import galsatia.pgs.com.galsatia.features.directories.directory.view.DirectoryBaseFragment;

public abstract class DirectoryBaseFragmentMembersInjector {
  public static void setRepositories(DirectoryBaseFragment instance, Repositories repositories) {
    // The Repositories value is stored in the bottomAdapterConfig field.
    instance.bottomAdapterConfig = repositories;
  }

  public static void setDocumentStore(DirectoryBaseFragment instance, DocumentStore documentStore) {
    instance.documentStore = documentStore;
  }

  public static void setSettingsStore(DirectoryBaseFragment instance,
      ItinerarySyncManager settingsStore) {
    // The settingsStore parameter is stored as itinerarySyncManager.
    instance.itinerarySyncManager = settingsStore;
  }
}
