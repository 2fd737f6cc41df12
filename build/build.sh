#!/usr/bin/env bash
# The one entry point of the build. Usage: build/build.sh [test|run|compile]
#   test     installs what the build needs, builds, and runs the tests (the default)
#   run      builds, then starts the program under Robolectric against the backend stand-in and
#            writes what the screen shows to target/run/screen.png (and the view tree as text)
#   compile  builds only
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res
fi
MVN="mvn -B -ntp -Dkotlin.compiler.daemon=false"
python3 build/aars.py
python3 build/aapt.py
python3 build/stage.py
case "${1:-test}" in
  test) $MVN test ;;
  run) $MVN test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false -Dvaltero.run=target/run ;;
  compile) $MVN compile ;;
  *) echo "usage: build/build.sh [test|run|compile]"; exit 2 ;;
esac
