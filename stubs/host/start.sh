#!/usr/bin/env bash
# Starts the app as its host does: the stand-in site of stubs/site in the background, then
# MainActivity under Robolectric (stubs/host/AppHost.java), which prints the first screen.
set -euo pipefail
cd "$(dirname "$0")/../.."
python3 stubs/site/site.py 8765 &
site=$!
trap 'kill $site' EXIT
mvn -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
