// Keeps each web app's storage apart: its keys are stored under the prefix the app gives it.
(function () {
    var prefix = GalsatiaJs.getStoragePrefix() + "_";
    var proto = Storage.prototype;
    var getItem = proto.getItem, setItem = proto.setItem, removeItem = proto.removeItem;
    proto.getItem = function (key) { return getItem.call(this, prefix + key); };
    proto.setItem = function (key, value) { setItem.call(this, prefix + key, value); };
    proto.removeItem = function (key) { removeItem.call(this, prefix + key); };
})();
