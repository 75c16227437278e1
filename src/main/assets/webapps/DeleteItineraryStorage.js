// Removes every key that a web app stored under its prefix ($prefix) from $storage.
(function () {
    var storage = window.$storage;
    for (var i = storage.length - 1; i >= 0; i--) {
        var key = storage.key(i);
        if (key !== null && key.indexOf("$prefix" + "_") === 0) storage.removeItem(key);
    }
})();
