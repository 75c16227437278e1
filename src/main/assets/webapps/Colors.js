// The app's colours as CSS variables on the page's root; the app puts one "name: #rrggbb;" line
// per colour in place of the marker below.
(function () {
    var style = document.createElement("style");
    style.textContent = `:root {
<!-- COLORS -->}`;
    document.documentElement.appendChild(style);
})();
