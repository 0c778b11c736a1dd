#!/usr/bin/env bash
# Builds the app and runs its tests against the stand-in server, which it starts and stops.
set -e
cd "$(dirname "$0")/.."
bash scripts/setup.sh
bash stubs/server/start.sh
trap 'bash stubs/server/stop.sh' EXIT
mvn -B test
