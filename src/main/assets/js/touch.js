/* Stand-in for Zepto's touch module: a click also fires a bubbling "tap" event on its target. */
document.addEventListener('click', function (e) {
  e.target.dispatchEvent(new CustomEvent('tap', { bubbles: true }));
}, true);
