#!/usr/bin/env bash
# Installs what a new machine lacks (Debian's aapt, framework-res, unzip), then builds and runs the tests.
set -e
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  SUDO=; [ "$(id -u)" = 0 ] || SUDO=sudo
  $SUDO apt-get update -q
  $SUDO apt-get install -y -q aapt android-framework-res unzip
fi
mvn -B test "$@"
