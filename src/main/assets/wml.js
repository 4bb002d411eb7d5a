function wmlValue(name) {
    var e = document.getElementById(name);
    return e ? e.value : '';
}
function replaceValues(s, mode) {
    return s.replace(/\$\(([A-Za-z_]\w*)(?::\w+)?\)|\$([A-Za-z_]\w*)/g, function (m, a, b) {
        var v = wmlValue(a || b);
        return mode == 'href' ? encodeURIComponent(v) : v;
    });
}
function wmlCheckForm(form) {
    form.action = replaceValues(form.getAttribute('origaction') || form.action, 'href');
    return true;
}
function submit() {
    var form = document.forms[document.forms.length - 1];
    if (form && wmlCheckForm(form)) {
        form.submit();
    }
    return false;
}
function onRefresh(url) {
    location.href = replaceValues(url, 'href');
}
function doBack() {
    history.back();
    return false;
}
