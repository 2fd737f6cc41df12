#!/usr/bin/env python3
"""Compiles the app's res/ with the libraries' res/ into one resource APK with Debian's aapt.

Writes R.java for com.valtero and every library package to target/generated-sources/aapt,
target/aapt/resources.apk, and com/android/tools/test_config.properties (under
target/aapt/test-config, which surefire puts on the test class path) for Robolectric.
Debian's aapt knows the API 29 framework: the libraries' res/ is copied and made readable to it
first (see sanitize()).
"""
import glob, os, re, shutil, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
WORK = os.path.join(TARGET, "aapt")
LIBS = os.path.join(WORK, "res-libs")
GEN = os.path.join(TARGET, "generated-sources", "aapt")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MANIFEST = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
APP_RES = os.path.join(ROOT, "src", "main", "res")


def framework_attrs():
    out = subprocess.run(["aapt", "d", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r"android:attr/([A-Za-z0-9_]+)", out))


def sanitize(res_dir, known, new_attrs):
    for d in list(os.listdir(res_dir)):
        m = re.search(r"-v(\d+)(-|$)", d)
        if m and int(m.group(1)) > 29:
            shutil.rmtree(os.path.join(res_dir, d))
    macros = {}
    files = glob.glob(os.path.join(res_dir, "*", "*.xml"))
    texts = {}
    for f in files:
        t = open(f, encoding="utf-8").read()
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', t):
            macros[name] = value.strip()
        texts[f] = t

    def unknown(name):
        return name not in known

    for f, t in texts.items():
        folder = os.path.basename(os.path.dirname(f))
        o = t
        t = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", t)
        for _ in range(5):
            t = re.sub(r"@macro/([A-Za-z0-9_]+)", lambda m: macros.get(m.group(1), m.group(0)), t)
        if folder.startswith("values"):
            t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', t)
            t = re.sub(r'<id name="([^"]+)">[^<]*</id>', r'<item name="\1" type="id"/>', t)
            t = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', t)
            t = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", t)
            t = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen">\2</item>', t)

            def styleable_attr(m):
                name = m.group(1)
                if unknown(name):
                    new_attrs.add(name)
                    return '<attr name="android_%s"/>' % name
                return m.group(0)
            t = re.sub(r'<attr name="android:([A-Za-z0-9_]+)"\s*/>', styleable_attr, t)
            t = re.sub(r'<item name="android:([A-Za-z0-9_]+)"[^>]*>[^<]*</item>',
                       lambda m: "" if unknown(m.group(1)) else m.group(0), t)
            t = re.sub(r'<item name="android:([A-Za-z0-9_]+)"[^>]*/>',
                       lambda m: "" if unknown(m.group(1)) else m.group(0), t)
        if folder.startswith("layout"):
            t = t.replace('"@id/', '"@+id/')
        t = re.sub(r'\sandroid:([A-Za-z0-9_]+)="[^"]*"', lambda m: "" if unknown(m.group(1)) else m.group(0), t)
        if t != o:
            with open(f, "w", encoding="utf-8") as out:
                out.write(t)


def manifest_package(path):
    m = re.search(r'package="([^"]+)"', open(path, encoding="utf-8").read())
    return m.group(1) if m else None


def parse_r(path):
    """(class, name) -> Java field declaration, from an R.java that aapt wrote."""
    text = re.sub(r"/\*.*?\*/", "", open(path, encoding="utf-8").read(), flags=re.S)
    fields = {}
    for block in re.finditer(r"public static final class (\w+) \{(.*?)\n    \}", text, flags=re.S):
        for f in re.finditer(r"public static (?:final )?int(\[\])? (\w+)\s*=\s*([^;]+);", block.group(2)):
            fields[(block.group(1), f.group(2))] = "        public static final int%s %s = %s;\n" % (
                f.group(1) or "", f.group(2), " ".join(f.group(3).split()))
    return fields


def trim_r(lib_dirs):
    """Writes each library's R.java again with only the symbols of that library's R.txt.

    aapt gives every extra package the whole symbol set; the values are the app's."""
    app = parse_r(os.path.join(GEN, "com", "valtero", "R.java"))
    for d in lib_dirs:
        pkg = manifest_package(os.path.join(d, "AndroidManifest.xml"))
        if not pkg or pkg == "com.valtero":
            continue
        r_java = os.path.join(GEN, *pkg.split("."), "R.java")
        if not os.path.exists(r_java):
            continue
        classes = {}
        r_txt = os.path.join(d, "R.txt")
        if os.path.exists(r_txt):
            for line in open(r_txt):
                parts = line.split()
                if len(parts) >= 3 and (parts[1], parts[2]) in app:
                    classes.setdefault(parts[1], []).append(app[(parts[1], parts[2])])
        with open(r_java, "w") as fh:
            fh.write("package %s;\n\npublic final class R {\n" % pkg)
            for cls in sorted(classes):
                fh.write("    public static final class %s {\n%s    }\n" % (cls, "".join(classes[cls])))
            fh.write("}\n")


def main():
    libs = [l.strip() for l in open(os.path.join(TARGET, "aar-res", "list.txt")) if l.strip()]
    shutil.rmtree(WORK, ignore_errors=True)
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(LIBS)
    os.makedirs(GEN)
    known = framework_attrs()
    new_attrs = set()
    res_args, packages, lib_dirs = [], [], []
    for src in libs:
        pkg_manifest = os.path.join(src, "AndroidManifest.xml")
        if not os.path.exists(pkg_manifest):
            continue
        lib_dirs.append(src)
        pkg = manifest_package(pkg_manifest)
        if pkg and pkg not in packages and pkg != "com.valtero":
            packages.append(pkg)
        res = os.path.join(src, "res")
        # The old support library (material-calendarview 1.x needs its ViewPager) declares the same
        # resources as androidx, some in other formats: its R takes androidx's, and its res stays out.
        legacy = os.path.relpath(src, os.path.join(TARGET, "aar-res")).startswith("com.android.support")
        if legacy or not os.path.isdir(res) or not os.listdir(res):
            continue
        dest = os.path.join(LIBS, os.path.relpath(src, os.path.join(TARGET, "aar-res")).replace(os.sep, "_"))
        shutil.copytree(res, dest)
        sanitize(dest, known, new_attrs)
        res_args += ["-S", dest]
    if new_attrs:
        d = os.path.join(LIBS, "zz_newattrs", "values")
        os.makedirs(d)
        fmt = "reference|string|integer|boolean|color|float|dimension|fraction"
        with open(os.path.join(d, "attrs.xml"), "w") as f:
            f.write("<resources>\n" + "".join('  <attr name="android_%s" format="%s"/>\n' % (a, fmt)
                                              for a in sorted(new_attrs)) + "</resources>\n")
        res_args += ["-S", os.path.dirname(d)]
    # The merged assets: the libraries' (e.g. the device-name database) and the app's own.
    assets = os.path.join(WORK, "assets")
    os.makedirs(assets)
    for src in libs + [os.path.join(ROOT, "src", "main")]:
        if os.path.isdir(os.path.join(src, "assets")):
            shutil.copytree(os.path.join(src, "assets"), assets, dirs_exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "-M", MANIFEST, "-S", APP_RES] + res_args + [
        "--auto-add-overlay", "--extra-packages", ":".join(packages), "-I", FRAMEWORK,
        "-A", assets, "-J", GEN, "-F", os.path.join(WORK, "resources.apk")]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.exit("aapt failed:\n" + r.stderr[-20000:])
    trim_r(lib_dirs)
    cfg = os.path.join(WORK, "test-config", "com", "android", "tools")
    os.makedirs(cfg)
    with open(os.path.join(cfg, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\n" % os.path.join(WORK, "resources.apk"))
        f.write("android_merged_manifest=%s\n" % MANIFEST)
        f.write("android_merged_assets=%s\n" % assets)
    print("aapt: resources.apk and R.java for %d packages" % (len(packages) + 1))


if __name__ == "__main__":
    main()
