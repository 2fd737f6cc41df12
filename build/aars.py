#!/usr/bin/env python3
"""Makes the classes of every AAR in the dependency tree usable by Maven.

Maven puts no AAR on a class path, and AAR POMs name their AAR dependencies as jars. This script
loops until `mvn dependency:resolve` succeeds and the tree holds no AAR-typed node left off the
class path:
  * each jar that is missing because the artifact is an AAR is made from the AAR's classes.jar
    (with libs/*.jar merged in) and put into the local repository as if installed there;
  * AAR-typed nodes of the tree (listed with -Dnoaar, which leaves the next two POMs out) are
    listed, as jars, in the POMs local.aar:classpath-compile:1 and local.aar:classpath-test:1,
    which the project depends on.
Then the res/, R.txt, AndroidManifest.xml and assets/ of every AAR go to target/aar-res/ for aapt.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
REPO = os.environ.get("M2_REPO", os.path.expanduser("~/.m2/repository"))
DEP = "org.apache.maven.plugins:maven-dependency-plugin:3.8.1"
COORD = re.compile(r"([A-Za-z0-9_.\-]+):([A-Za-z0-9_.\-]+):(jar|aar|pom):([A-Za-z0-9_.\-]+)")


def mvn(args, pom=None, quiet=True):
    cmd = ["mvn", "-B", "-ntp"] + (["-q"] if quiet else []) + (["-f", pom] if pom else []) + args
    r = subprocess.run(cmd, cwd=ROOT, capture_output=True, text=True)
    return r.returncode, r.stdout + r.stderr


def artifact_dir(g, a, v):
    return os.path.join(REPO, *g.split("."), a, v)


def write_marker(d, name):
    path = os.path.join(d, "_remote.repositories")
    text = open(path).read() if os.path.exists(path) else ""
    if f"{name}>=" not in text:
        with open(path, "a") as f:
            f.write(f"{name}>=\n")
    stale = os.path.join(d, name + ".lastUpdated")
    if os.path.exists(stale):
        os.remove(stale)


def dep_xml(g, a, v, typ=None, scope=None):
    return ("<dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version>%s%s"
            "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>"
            "</dependency>") % (g, a, v, f"<type>{typ}</type>" if typ else "",
                                f"<scope>{scope}</scope>" if scope else "")


def write_local_pom(artifact, deps):
    d = artifact_dir("local.aar", artifact, "1")
    os.makedirs(d, exist_ok=True)
    name = f"{artifact}-1.pom"
    body = "\n    ".join(dep_xml(g, a, v) for g, a, v in sorted(deps))
    text = f"""<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
  <groupId>local.aar</groupId><artifactId>{artifact}</artifactId><version>1</version><packaging>pom</packaging>
  <dependencies>
    {body}
  </dependencies>
</project>
"""
    path = os.path.join(d, name)
    changed = not os.path.exists(path) or open(path).read() != text
    if changed:
        with open(path, "w") as f:
            f.write(text)
    write_marker(d, name)
    return changed


def jar_from_aar(g, a, v):
    d = artifact_dir(g, a, v)
    aar = os.path.join(d, f"{a}-{v}.aar")
    jar = os.path.join(d, f"{a}-{v}.jar")
    seen = set()
    with zipfile.ZipFile(aar) as src, zipfile.ZipFile(jar + ".tmp", "w", zipfile.ZIP_DEFLATED) as out:
        inner = [n for n in src.namelist() if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar"))]
        for n in inner:
            with src.open(n) as f, zipfile.ZipFile(f) as z:
                for e in z.infolist():
                    if e.filename in seen or e.is_dir():
                        continue
                    seen.add(e.filename)
                    out.writestr(e.filename, z.read(e.filename))
    os.replace(jar + ".tmp", jar)
    write_marker(d, f"{a}-{v}.jar")


def jar_has_classes(g, a, v):
    jar = os.path.join(artifact_dir(g, a, v), f"{a}-{v}.jar")
    if not os.path.exists(jar):
        return True
    with zipfile.ZipFile(jar) as z:
        names = z.namelist()
    return not names or any(n.endswith(".class") for n in names) or not any(n.endswith(".java") for n in names)


def fetch_aars(coords):
    fetch = os.path.join(TARGET, "aar-fetch")
    os.makedirs(fetch, exist_ok=True)
    body = "\n    ".join(dep_xml(g, a, v, "aar") for g, a, v in sorted(coords))
    with open(os.path.join(fetch, "pom.xml"), "w") as f:
        f.write(f"""<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
  <groupId>local.aar</groupId><artifactId>fetch</artifactId><version>1</version><packaging>pom</packaging>
  <dependencies>
    {body}
  </dependencies>
</project>
""")
    rc, out = mvn([f"{DEP}:resolve"], pom=os.path.join(fetch, "pom.xml"))
    if rc != 0:
        sys.exit("aars: fetching AARs failed:\n" + out[-6000:])
    for g, a, v in coords:
        jar_from_aar(g, a, v)


def dependency_list():
    out_file = os.path.join(TARGET, "deps.txt")
    rc, out = mvn([f"{DEP}:list", f"-DoutputFile={out_file}", "-Dnoaar"])
    if rc != 0:
        return None, out
    nodes = []
    for line in open(out_file):
        m = re.match(r"\s*([^:\s]+):([^:\s]+):([^:\s]+):(?:[^:\s]+:)?([^:\s]+):([a-z]+)", line)
        if m:
            nodes.append(m.groups())   # g, a, type, v, scope
    return nodes, out


def main():
    os.makedirs(TARGET, exist_ok=True)
    for name in ("classpath-compile", "classpath-test"):
        if not os.path.exists(os.path.join(artifact_dir("local.aar", name, "1"), f"{name}-1.pom")):
            write_local_pom(name, set())
    for rnd in range(1, 15):
        rc, out = mvn([f"{DEP}:resolve"])
        if rc != 0:
            missing = set()
            for line in out.splitlines():
                if "ERROR" in line:
                    for g, a, t, v in COORD.findall(line):
                        if t == "jar" and g != "com.valtero" and g != "local.aar":
                            missing.add((g, a, v))
            missing = {c for c in missing if not os.path.exists(os.path.join(artifact_dir(*c), f"{c[1]}-{c[2]}.jar"))}
            if not missing:
                sys.exit("aars: dependency:resolve failed for another reason:\n" + out[-6000:])
            print(f"aars: round {rnd}: {len(missing)} jars made from AARs", flush=True)
            fetch_aars(missing)
            continue
        nodes, out = dependency_list()
        if nodes is None:
            sys.exit("aars: dependency:list failed:\n" + out[-6000:])
        jars = {(g, a): (v, s) for g, a, t, v, s in nodes if t == "jar"}
        # A few AARs are published with a jar of sources beside them: take the AAR's classes.
        hollow = {(g, a, v) for (g, a), (v, s) in jars.items() if not jar_has_classes(g, a, v)}
        if hollow:
            print(f"aars: round {rnd}: {len(hollow)} jars without classes made from AARs", flush=True)
            fetch_aars(hollow)
            continue
        compile_set, test_set = set(), set()
        for g, a, t, v, s in nodes:
            if t != "aar" or g == "local.aar":
                continue
            j = jars.get((g, a))
            if j and (s == "test" or j[1] != "runtime"):
                continue
            (test_set if s == "test" else compile_set).add((g, a, v))
        changed = write_local_pom("classpath-compile", compile_set)
        changed |= write_local_pom("classpath-test", test_set - compile_set)
        if changed:
            print(f"aars: round {rnd}: {len(compile_set)} compile and {len(test_set)} test AAR nodes put on the class path", flush=True)
            continue
        unpack(nodes)
        print(f"aars: done in {rnd} rounds", flush=True)
        return
    sys.exit("aars: no convergence")


def unpack(nodes):
    out_root = os.path.join(TARGET, "aar-res")
    versions = {}
    for g, a, t, v, s in nodes:
        if t == "jar" or (g, a) not in versions:
            versions[(g, a)] = v
    listing = []
    for (g, a), v in sorted(versions.items()):
        aar = os.path.join(artifact_dir(g, a, v), f"{a}-{v}.aar")
        if not os.path.exists(aar):
            continue
        dest = os.path.join(out_root, g, a)
        stamp = os.path.join(dest, ".version")
        if os.path.exists(stamp) and open(stamp).read() == v:
            listing.append(dest)
            continue
        shutil.rmtree(dest, ignore_errors=True)
        os.makedirs(dest)
        with zipfile.ZipFile(aar) as z:
            for n in z.namelist():
                if n.startswith(("res/", "assets/")) or n in ("R.txt", "AndroidManifest.xml"):
                    if not n.endswith("/"):
                        z.extract(n, dest)
        with open(stamp, "w") as f:
            f.write(v)
        listing.append(dest)
    with open(os.path.join(out_root, "list.txt"), "w") as f:
        f.write("\n".join(listing) + "\n")


if __name__ == "__main__":
    main()
