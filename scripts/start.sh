#!/usr/bin/env bash
# Starts the stand-in server and launches the app in Robolectric as a phone's launcher would,
# printing each screen it reaches.
set -e
cd "$(dirname "$0")/.."
bash scripts/setup.sh
bash stubs/server/start.sh
trap 'bash stubs/server/stop.sh' EXIT
mvn -B -q test-compile
mvn -B -q exec:exec -Dexec.classpathScope=test -Dexec.executable=java \
    -Dexec.args="-Drobolectric.usePreinstrumentedJars=false -Djdk.net.hosts.file=stubs/hosts -Djavax.net.ssl.trustStore=stubs/server/target/truststore.jks -Djavax.net.ssl.trustStorePassword=changeit -cp %classpath com.app.netsa.StartApp"
