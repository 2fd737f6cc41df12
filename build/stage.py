#!/usr/bin/env python3
"""Stages the sources that the build compiles into target/stage/main, as links.

It takes src/main/java and stubs/android, less the first commit's files named in
build/excluded.txt (one path a line, with the reason after ' # '): the files not yet compiled.
"""
import os, shutil, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
STAGE = os.path.join(ROOT, "target", "stage", "main")
ROOTS = ["src/main/java", "stubs/android"]


def excluded():
    out = set()
    with open(os.path.join(ROOT, "build", "excluded.txt")) as f:
        for line in f:
            path = line.split(" # ")[0].strip()
            if path and not path.startswith("#"):
                out.add(path)
    return out


def main(stage=STAGE):
    skip = excluded()
    shutil.rmtree(stage, ignore_errors=True)
    count = 0
    for root in ROOTS:
        base = os.path.join(ROOT, root)
        for d, _, files in os.walk(base):
            for n in files:
                if not n.endswith((".kt", ".java")):
                    continue
                src = os.path.join(d, n)
                rel = os.path.relpath(src, ROOT)
                if rel in skip:
                    continue
                dest = os.path.join(stage, os.path.relpath(src, base))
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                os.symlink(src, dest)
                count += 1
    print(f"stage: {count} source files staged, {len(skip)} left out")


if __name__ == "__main__":
    main(*sys.argv[1:])
