#!/usr/bin/env python3
"""Binding step of the build (called by pom.xml before scripts/aapt.py), as Android's view-binding and data-binding
compilers do it. It copies src/main/res to <target>/databinding/res, where each layout loses its <layout>/<data>
wrapper and its @{...} expressions (a view without an id that holds one is tagged instead), for aapt to link; and it
writes to <target>/generated-sources/databinding one br.com.velrerix.databinding.<Name>Binding class per layout:
inflate(inflater), inflate(inflater, parent, attachToParent), bind(view), getRoot(), a public final field per view
with an android:id (camelCased, typed by its tag; an <include> gives the included layout's binding), a setter and
getter per <data><variable>, and the expressions, which the ViewDataBinding stand-in (stubs/androidx/databinding)
evaluates. It also writes androidx.databinding.DataBinderMapperImpl, through which DataBindingUtil finds them."""
import glob
import os
import re
import shutil
import sys
import xml.etree.ElementTree as ET

ANDROID = "{http://schemas.android.com/apk/res/android}"
PACKAGE = "br.com.velrerix.databinding"
R = "br.com.velrerix.comevangmissaocristo.R"
VIEW_PACKAGE = {name: "android.view." for name in ("View", "ViewGroup", "ViewStub", "SurfaceView", "TextureView")}
VIEW_PACKAGE["WebView"] = "android.webkit."
BOXED = {"int": "Integer", "boolean": "Boolean", "long": "Long", "float": "Float", "double": "Double",
         "char": "Character", "short": "Short", "byte": "Byte"}


def camel(name, upper):
    parts = [p for p in re.split(r"[_\W]+", name) if p]
    text = "".join(p[0].upper() + p[1:] for p in parts)
    return text if upper else text[0].lower() + text[1:]


def java_string(text):
    return '"%s"' % text.replace("\\", "\\\\").replace('"', '\\"').replace("\n", "\\n")


def id_reference(value):
    """`@+id/x`, `@id/x` or `@android:id/x` as the Java constant and the field name."""
    match = re.match(r"@\+?(android:)?id/(.+)", value or "")
    if not match:
        return None, None
    return ("android.R.id." if match.group(1) else R + ".id.") + match.group(2), camel(match.group(2), False)


def process(path, name):
    """Reads one layout file; writes its plain copy for aapt; returns what its binding class needs."""
    for prefix, uri in re.findall(r'xmlns:(\w+)="([^"]+)"', open(path, encoding="utf-8").read()):
        ET.register_namespace(prefix, uri)
    try:
        tree = ET.parse(path)
    except ET.ParseError as error:
        sys.exit("%s: %s" % (path, error))
    root = tree.getroot()
    layout = {"variables": [], "imports": [], "fields": [], "expressions": [], "merge": False}
    if root.tag == "layout":
        data = root.find("data")
        for child in data if data is not None else []:
            if child.tag == "variable":
                layout["variables"].append((child.get("name"), child.get("type")))
            elif child.tag == "import":
                layout["imports"].append((child.get("alias") or child.get("type").split(".")[-1], child.get("type")))
        root = [child for child in root if child.tag != "data"][0]
        for key, value in tree.getroot().attrib.items():
            root.set(key, value)
        tree = ET.ElementTree(root)
    layout["merge"] = root.tag == "merge"
    aliases = dict(layout["imports"])
    layout["variables"] = [(n, re.sub(r"[\w$.]+", lambda m: aliases.get(m.group(0), m.group(0)), t).replace("$", "."))
                           for n, t in layout["variables"]]
    tags = 0
    for element in root.iter():
        constant, field = id_reference(element.get(ANDROID + "id"))
        target = "bindingRoot" if element is root and not layout["merge"] else None
        if field and element.tag not in ("fragment", "merge", "tag", "requestFocus"):
            lookup = target or "bindingRoot.findViewById(%s)" % constant
            if element.tag == "include":
                included = re.sub(r"^@layout/", "", element.get("layout"))
                layout["fields"].append((camel(included, True) + "Binding", field, lookup, True))
            else:
                tag = element.get("class") if element.tag == "view" else element.tag
                tag = tag if "." in tag else VIEW_PACKAGE.get(tag, "android.widget.") + tag
                layout["fields"].append((tag.replace("$", "."), field, lookup, False))
            target = field
        for key, value in list(element.attrib.items()):
            match = re.fullmatch(r"@(=?)\{(.*)\}", value.strip(), re.S)
            if not match:
                continue
            del element.attrib[key]
            if element.tag == "include" and target is None:
                sys.exit("%s: an <include> with bound variables needs an android:id" % path)
            if target is None:
                tag = element.get(ANDROID + "tag") or "%s_%d" % (name, tags)
                tags += 1
                element.set(ANDROID + "tag", tag)
                target = "bindingRoot.findViewWithTag(%s)" % java_string(tag)
            attribute = key.split("}")[-1]
            layout["expressions"].append((target, attribute, match.group(2).strip(), bool(match.group(1))))
    return tree, layout


def write_binding(out, name, layout):
    cls = camel(name, True) + "Binding"
    lines = ["/* Written by scripts/databinding.py from the layout %s. */" % name, "package %s;" % PACKAGE, "",
             "@SuppressWarnings(\"unchecked\")",
             "public final class %s extends androidx.databinding.ViewDataBinding {" % cls]
    lines += ["    public final %s %s;" % (t, f) for t, f, _, _ in layout["fields"]]
    lines += ["", "    private %s(android.view.View bindingRoot) {" % cls, "        super(bindingRoot);"]
    for type_, field, target, include in layout["fields"]:
        if include:
            lines.append("        android.view.View include_%s = %s;" % (field, target))
            lines.append("        %s = include_%s == null ? null : %s.bind(include_%s);" % (field, field, type_, field))
        else:
            lines.append("        %s = %s%s;" % (field, "(%s) " % type_ if target == "bindingRoot" else "", target))
    lines += ["        importType(%s, %s);" % (java_string(a), java_string(t)) for a, t in layout["imports"]]
    lines += ["        declareVariable(%s);" % java_string(n) for n, _ in layout["variables"]]
    lines += ["        bindExpression(%s, %s, %s, %s);" % (t, java_string(a), java_string(e), str(w).lower())
              for t, a, e, w in layout["expressions"]]
    lines += ["    }", ""]
    parent = "android.view.ViewGroup parent"
    if layout["merge"]:
        lines += ["    public static %s inflate(android.view.LayoutInflater inflater, %s) {" % (cls, parent),
                  "        inflater.inflate(%s.layout.%s, parent, true);" % (R, name),
                  "        return new %s(parent);" % cls, "    }", "",
                  "    public static %s bind(android.view.View root) {" % cls, "        return new %s(root);" % cls,
                  "    }"]
    else:
        lines += ["    public static %s inflate(android.view.LayoutInflater inflater) {" % cls,
                  "        return inflate(inflater, null, false);", "    }", "",
                  "    public static %s inflate(android.view.LayoutInflater inflater, %s, boolean attachToParent) {"
                  % (cls, parent),
                  "        android.view.View root = inflater.inflate(%s.layout.%s, parent, false);" % (R, name),
                  "        if (attachToParent) parent.addView(root);", "        return bind(root);", "    }", "",
                  "    public static %s bind(android.view.View root) {" % cls, "        return new %s(root);" % cls,
                  "    }"]
    for var, type_ in layout["variables"]:
        type_ = BOXED.get(type_, type_)
        lines += ["", "    public void set%s(%s value) {" % (var[0].upper() + var[1:], type_),
                  "        setVariableValue(%s, value);" % java_string(var), "    }", "",
                  "    public %s get%s() {" % (type_, var[0].upper() + var[1:]),
                  "        return (%s) getVariableValue(%s);" % (type_, java_string(var)), "    }"]
    lines.append("}")
    open(os.path.join(out, PACKAGE.replace(".", os.sep), cls + ".java"), "w", encoding="utf-8").write(
        "\n".join(lines) + "\n")


def main():
    target = sys.argv[1]
    root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
    res = os.path.join(target, "databinding", "res")
    out = os.path.join(target, "generated-sources", "databinding")
    for folder in (res, out):
        shutil.rmtree(folder, ignore_errors=True)
    shutil.copytree(os.path.join(root, "src", "main", "res"), res)
    os.makedirs(os.path.join(out, PACKAGE.replace(".", os.sep)))
    os.makedirs(os.path.join(out, "androidx", "databinding"))
    layouts = {}
    # The default folder comes first: its views and expressions are the binding's; other folders add fields.
    for path in sorted(glob.glob(os.path.join(res, "layout*", "*.xml")), key=lambda p: (p.split(os.sep)[-2] != "layout", p)):
        name = os.path.basename(path)[:-4]
        tree, layout = process(path, name)
        tree.write(path, encoding="utf-8", xml_declaration=True)
        if name not in layouts:
            layouts[name] = layout
        else:
            known = {f for _, f, _, _ in layouts[name]["fields"]}
            layouts[name]["fields"] += [f for f in layout["fields"] if f[1] not in known]
    for name, layout in sorted(layouts.items()):
        write_binding(out, name, layout)
    mapper = ["/* Written by scripts/databinding.py: the binding class of each layout, for DataBindingUtil. */",
              "package androidx.databinding;", "", "final class DataBinderMapperImpl {",
              "    static ViewDataBinding bind(android.view.View root, int layoutId) {"]
    mapper += ["        if (layoutId == %s.layout.%s) return %s.%sBinding.bind(root);" % (R, n, PACKAGE, camel(n, True))
               for n in sorted(layouts)]
    mapper += ["        return null;", "    }", "}"]
    open(os.path.join(out, "androidx", "databinding", "DataBinderMapperImpl.java"), "w", encoding="utf-8").write(
        "\n".join(mapper) + "\n")


main()
