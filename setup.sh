#!/bin/sh
# Installs Debian's aapt (1) and the API 29 framework-res.apk it links against. Run as root, before mvn.
set -e
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -q && apt-get install -y -q aapt android-framework-res
fi
