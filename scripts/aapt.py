#!/usr/bin/env python3
"""Resource step of the build (called by pom.xml): unpacks the AARs that Maven copied to target/aars,
links the app's resources with the libraries' against Debian's framework-res.apk using Debian's aapt,
and writes R.java for the app and every library package plus the resource APK that Robolectric loads."""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "br.com.velrerix.comevangmissaocristo"



def downgrade(res):
    """Rewrites what Debian's aapt (Android 10) can't read in a newer library's resources: `<id>` tags,
    `<macro>` values, fractions written as `<dimen>`, formats given to framework attributes, ids named before their `@+id`, attributes
    and folders newer than its framework (Android falls back to the older folders)."""
    for folder in glob.glob(os.path.join(res, "*-v3[0-9]*")):
        shutil.rmtree(folder)
    files = glob.glob(os.path.join(res, "**", "*.xml"), recursive=True)
    texts = {path: open(path, encoding="utf-8").read() for path in files}
    macros = {}
    for text in texts.values():
        macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
    for path, text in texts.items():
        new = re.sub(r'<id name="([^"]+)"\s*(/>|></id>)', r'<item type="id" name="\1"/>', text)
        new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", new)
        new = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], new)
        new = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen">\2</item>', new)
        new = re.sub(r'<attr format="[^"]*" name="android:', '<attr name="android:', new)
        if os.sep + "layout" in path:
            new = new.replace('"@id/', '"@+id/')
        for attribute in NEWER_ATTRIBUTES:
            new = re.sub(r'\s*<attr name="android:%s"\s*/>' % attribute, "", new)
            new = re.sub(r'\s*android:%s="[^"]*"' % attribute, "", new)
            new = re.sub(r'\s*<item name="android:%s">[^<]*</item>' % attribute, "", new)
        if new != text:
            open(path, "w", encoding="utf-8").write(new)


NEWER_ATTRIBUTES = ["lStar"]
target = sys.argv[1]
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
res_dirs, packages = [], []
for aar in sorted(glob.glob(os.path.join(target, "aars", "*.aar"))):
    out = os.path.join(target, "aar", os.path.basename(aar)[:-4])
    if not os.path.isdir(out):
        with zipfile.ZipFile(aar) as archive:
            for name in archive.namelist():
                if name in ("classes.jar", "AndroidManifest.xml", "R.txt") or name.startswith(("res/", "libs/")):
                    archive.extract(name, out)
        downgrade(os.path.join(out, "res"))
    if os.path.isdir(os.path.join(out, "res")):
        res_dirs.append(os.path.join(out, "res"))
        manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))

apk = os.path.join(target, "resources.ap_")
gen = os.path.join(target, "generated-sources", "r")
os.makedirs(gen, exist_ok=True)
command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(root, "src", "main", "AndroidManifest.xml"), "-I", FRAMEWORK,
           "-S", os.path.join(target, "databinding", "res")]  # src/main/res as scripts/databinding.py leaves it
for res in res_dirs:
    command += ["-S", res]
# The app's assets and the libraries' (libphonenumber's metadata for the phone pickers, ...) go into
# one folder for the package, as Android's build merges them.
assets = os.path.join(target, "assets")
shutil.rmtree(assets, ignore_errors=True)
for aar in sorted(glob.glob(os.path.join(target, "aars", "*.aar"))):
    with zipfile.ZipFile(aar) as archive:
        archive.extractall(target, [name for name in archive.namelist() if name.startswith("assets/") and not name.endswith("/")])
if os.path.isdir(os.path.join(root, "src", "main", "assets")):
    shutil.copytree(os.path.join(root, "src", "main", "assets"), assets, dirs_exist_ok=True)
command += ["-A", assets] if os.path.isdir(assets) else []
command += ["-J", gen, "-F", apk, "--output-text-symbols", target]
if subprocess.run(command).returncode:
    sys.exit(1)


# Each library's R holds the symbols of its own R.txt with the ids of the linked table, as Android's
# build writes them. A styleable index of a framework attribute that the older framework lacks (lStar)
# is put back: its id comes from the library's R.txt, and the array is sorted and indexed again.
def symbols(path):
    """R.txt as {(type, name): value} and {styleable: [(entry, attribute id)]}, in the file's order."""
    values, styleables, current = {}, {}, None
    for line in open(path, encoding="utf-8"):
        kind, rtype, name, value = line.strip().split(" ", 3)
        if kind == "int[]":
            current = styleables[name] = []
            ids = [int(x, 16) for x in re.findall(r"0x[0-9a-fA-F]+", value)]
        elif rtype == "styleable":
            current.append((name, ids[int(value)] if int(value) < len(ids) else 0))
        else:
            values[(rtype, name)] = value
    return values, styleables


def write_r(package, values, styleables):
    types = sorted({rtype for rtype, _ in values} | ({"styleable"} if styleables else set()))
    out = ["/* Written by scripts/aapt.py from the linked resource table. */", "package %s;" % package, "",
           "public final class R {"]
    for rtype in types:
        out.append("    public static final class %s {" % rtype)
        for (kind, name), value in sorted(values.items()):
            if kind == rtype:
                out.append("        public static final int %s = %s;" % (name, value))
        if rtype == "styleable":
            for name, entries in sorted(styleables.items()):
                out.append("        public static final int[] %s = { %s };" % (name, ", ".join(hex(i) for _, i in entries)))
                out += ["        public static final int %s = %d;" % (entry, index) for index, (entry, _) in enumerate(entries)]
        out.append("    }")
    out.append("}")
    folder = os.path.join(gen, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    open(os.path.join(folder, "R.java"), "w", encoding="utf-8").write("\n".join(out) + "\n")


linked_values, linked_styleables = symbols(os.path.join(target, "R.txt"))
libraries = {}
for package, res in zip(packages, res_dirs):
    values, styleables = libraries.setdefault(package, ({}, {}))
    own_values, own_styleables = symbols(os.path.join(os.path.dirname(res), "R.txt"))
    values.update({key: linked_values[key] for key in own_values if key in linked_values})
    for name, entries in own_styleables.items():
        if name in linked_styleables:
            linked = dict(linked_styleables[name])
            linked.update({entry: i for entry, i in entries if entry not in linked and 0 < i < 0x7f000000})
            styleables[name] = sorted(linked.items(), key=lambda item: item[1])
for package, (values, styleables) in libraries.items():
    if package != APP_PACKAGE:
        write_r(package, values, styleables)
