#!/usr/bin/env bash
# Builds the stand-in for the native acquisition-communication library (stubs/libacqcomm.c) and
# installs it where lanravik.LanraVik loads it, /vnmr/lib/libacqcomm.so.
set -euo pipefail
cd "$(dirname "$0")"
JAVA_HOME=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p /vnmr/lib
gcc -shared -fPIC -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" -o /vnmr/lib/libacqcomm.so libacqcomm.c
