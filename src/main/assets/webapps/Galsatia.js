// The page's side of the app bridge: window.Galsatia wraps the app's GalsatiaJs interface. An
// asynchronous call returns a handle; the promise is registered under its id before the app is
// told to start, and the app settles it through dispatchJsPromise.
(function () {
    var pending = {};

    function promised(handle) {
        var id = handle.getId();
        var promise = new Promise(function (resolve, reject) {
            pending[id] = { resolve: resolve, reject: reject };
        });
        handle.onCallbackReady();
        return promise;
    }

    window.Galsatia = {
        get: function (scope, key) { return promised(GalsatiaJs.get(scope, key)); },
        set: function (scope, key, value) { return promised(GalsatiaJs.set(scope, key, value)); },
        remove: function (scope, key) { return promised(GalsatiaJs.remove(scope, key)); },
        getCurrentUser: function () { return promised(GalsatiaJs.getCurrentUser()); },
        getItinerary: function () { return promised(GalsatiaJs.getItinerary()); },
        getData: function () { return JSON.parse(GalsatiaJs.getData()); },
        openDocument: function (relativeIndex) { return GalsatiaJs.openDocument(relativeIndex); },
        setScreenTitle: function (title) { GalsatiaJs.setScreenTitle(title); },
        dispatchJsPromise: function (id, accepted, result) {
            var entry = pending[id];
            if (!entry) return;
            delete pending[id];
            if (accepted) entry.resolve(result); else entry.reject(result);
        },
        dispatchEvent: function (name, detail) {
            window.dispatchEvent(new CustomEvent(name, { detail: detail }));
        }
    };
})();
