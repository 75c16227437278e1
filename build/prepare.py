#!/usr/bin/env python3
"""The build step before the compilers (pom.xml runs it in generate-sources).

- Puts the classes of each AAR that Maven copied into target/aar-files on the class path
  (they are unzipped into target/classes, which both compilers and the tests read).
- Copies the AARs' resources with the two mends that Debian's aapt (v1, API 29) needs, and runs aapt:
  the R classes of the app, of the other R packages that the code imports and of every library
  package, and the resource package that Robolectric loads, with its test_config.properties.
- Links every source file of src/main/java and stubs/android into target/sources, less the
  left-out files that README.md lists: the compilers read that folder.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
AARS = os.path.join(TARGET, "aars")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.appex.galsatia"
# the other packages the code imports R from
APP_R_PACKAGES = ["app", "app.resources", "galsatia.pgs.com.galsatia", "generated", "res", "resources"]
SOURCE_ROOTS = ["src/main/java", "stubs/android"]
NEWER_THAN_FRAMEWORK = re.compile(r"-v(3\d|[4-9]\d)\b")


def left_out():
    """The files named in README.md's left-out list: lines like "- `path`: reason"."""
    text = open(os.path.join(ROOT, "README.md"), encoding="utf-8").read()
    section = text.split("## Left-out files", 1)[1] if "## Left-out files" in text else ""
    return set(re.findall(r"^- `([^`]+)`", section, re.M))


def link_sources():
    """target/sources: a link to each source file that is built."""
    skipped = left_out()
    missing = [p for p in skipped if not os.path.exists(os.path.join(ROOT, p))]
    if missing:
        sys.exit("README.md lists left-out files that do not exist: " + ", ".join(sorted(missing)))
    out = os.path.join(TARGET, "sources")
    shutil.rmtree(out, ignore_errors=True)
    for root in SOURCE_ROOTS:
        for folder, _, files in os.walk(os.path.join(ROOT, root)):
            for name in files:
                path = os.path.relpath(os.path.join(folder, name), ROOT)
                if path in skipped or not name.endswith((".kt", ".java")):
                    continue
                link = os.path.join(out, root, os.path.relpath(path, root))
                os.makedirs(os.path.dirname(link), exist_ok=True)
                os.symlink(os.path.join(ROOT, path), link)


def libraries():
    """Unpacks each AAR that Maven copied to target/aar-files; (folder, package) of each."""
    for name in sorted(os.listdir(os.path.join(TARGET, "aar-files"))):
        folder = os.path.join(AARS, name[:-len(".aar")])
        if not os.path.isdir(folder):
            with zipfile.ZipFile(os.path.join(TARGET, "aar-files", name)) as z:
                z.extractall(folder)
    found = []
    for name in sorted(os.listdir(AARS)):
        manifest = os.path.join(AARS, name, "AndroidManifest.xml")
        if os.path.exists(manifest):
            package = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1)
            found.append((os.path.join(AARS, name), package))
    return found


def unpack_classes(libs):
    """Keeps in target/classes only the libraries' classes, so that no class of a file that has
    since been left out stays on the class path, and unpacks the AARs not unpacked yet."""
    classes = os.path.join(TARGET, "classes")
    listing = os.path.join(TARGET, "aar-classes.txt")
    kept = set(open(listing).read().split("\n")) if os.path.exists(listing) else set()
    for folder, _, files in os.walk(classes):
        for name in files:
            path = os.path.relpath(os.path.join(folder, name), classes)
            if path not in kept:
                os.remove(os.path.join(folder, name))
    os.makedirs(classes, exist_ok=True)
    for folder, _ in libs:
        stamp = os.path.join(folder, ".classes-unpacked")
        if os.path.exists(stamp):
            continue
        jars = [os.path.join(folder, "classes.jar")]
        libdir = os.path.join(folder, "libs")
        if os.path.isdir(libdir):
            jars += [os.path.join(libdir, j) for j in os.listdir(libdir) if j.endswith(".jar")]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    names = [n for n in z.namelist() if n != "META-INF/MANIFEST.MF"]
                    z.extractall(classes, names)
                    kept.update(os.path.normpath(n) for n in names if not n.endswith("/"))
        with open(listing, "w") as out:
            out.write("\n".join(sorted(kept)))
        open(stamp, "w").close()


def once_each_attr(styleable):
    seen = set()
    def first(match):
        name = re.search(r'name="([^"]+)"', match.group(0)).group(1)
        if name in seen:
            return ""
        seen.add(name)
        return re.sub(r'\s*format="[^"]*"', "", match.group(0))
    return re.sub(r'[ \t]*<attr [^>]*name="android:[^"]+"[^>]*/>\n?', first, styleable.group(0))


def mend_resources(libs):
    """Copies each library's res with what aapt v1 can't read mended: android:lStar (API 31) dropped,
    aapt2's <id name="x"/> written as <item type="id" name="x"/>, a platform attribute named in a
    styleable once and with no format of its own, ids that a layout names before it declares them declared there (@+id),
    folders for APIs past 29 left out."""
    out = os.path.join(TARGET, "res-libs")
    shutil.rmtree(out, ignore_errors=True)
    dirs = []
    for folder, package in libs:
        res = os.path.join(folder, "res")
        if not os.path.isdir(res) or not os.listdir(res):
            continue
        dest = os.path.join(out, os.path.basename(folder))
        for sub in os.listdir(res):
            if NEWER_THAN_FRAMEWORK.search(sub):
                continue
            for name in os.listdir(os.path.join(res, sub)):
                src = os.path.join(res, sub, name)
                os.makedirs(os.path.join(dest, sub), exist_ok=True)
                if name.endswith(".xml"):
                    text = open(src, encoding="utf-8").read()
                    text = re.sub(r'\s*android:lStar="[^"]*"', "", text)
                    text = re.sub(r'[ \t]*<attr name="android:lStar"\s*/>\n?', "", text)
                    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                    text = re.sub(r"<declare-styleable.*?</declare-styleable>", once_each_attr, text, flags=re.S)
                    if not sub.startswith("values"):
                        text = text.replace('"@id/', '"@+id/')
                    open(os.path.join(dest, sub, name), "w", encoding="utf-8").write(text)
                else:
                    shutil.copy(src, os.path.join(dest, sub, name))
        dirs.append(dest)
    return dirs


def alias_lstar(gen):
    """androidx.core reads R.styleable.ColorStateListItem_android_lStar, which went with android:lStar:
    it is given the index of the styleable's own lStar."""
    for folder, _, files in os.walk(gen):
        if "R.java" in files:
            path = os.path.join(folder, "R.java")
            text = open(path, encoding="utf-8").read()
            text = re.sub(r"(\n\s*public static final int (\w+)_lStar\s*=\s*\d+;)",
                          r"\1\n        public static final int \2_android_lStar=\2_lStar;", text)
            open(path, "w", encoding="utf-8").write(text)


def run_aapt(libs, lib_res):
    gen = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    packages = [p for _, p in libs if p != APP_PACKAGE] + APP_R_PACKAGES
    apk = os.path.join(TARGET, "resources.ap_")
    assets = os.path.join(ROOT, "src", "main", "assets")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(ROOT, "src", "main", "AndroidManifest.xml"),
           "-S", os.path.join(ROOT, "src", "main", "res")]
    for d in lib_res:
        cmd += ["-S", d]
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-I", FRAMEWORK, "-J", gen, "-F", apk, "--extra-packages", ":".join(sorted(set(packages)))]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stderr)
        sys.exit("aapt failed")
    alias_lstar(gen)
    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as out:
        out.write("android_merged_manifest=%s\n" % os.path.join(ROOT, "src", "main", "AndroidManifest.xml"))
        out.write("android_merged_resources=%s\n" % os.path.join(ROOT, "src", "main", "res"))
        out.write("android_merged_assets=%s\n" % assets)
        out.write("android_resource_apk=%s\n" % apk)
        out.write("android_custom_package=%s\n" % APP_PACKAGE)


def main():
    os.makedirs(TARGET, exist_ok=True)
    link_sources()
    libs = libraries()
    unpack_classes(libs)
    run_aapt(libs, mend_resources(libs))


if __name__ == "__main__":
    main()
