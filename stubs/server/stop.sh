#!/bin/bash
# The stand-in for the app's backend, which cannot be had: stops the server that start.sh started.
cd "$(dirname "$0")"
if [ -f target/server.pid ]; then
    pid=$(cat target/server.pid)
    kill "$pid" 2>/dev/null && while kill -0 "$pid" 2>/dev/null; do sleep 0.1; done
    rm -f target/server.pid
fi
exit 0
