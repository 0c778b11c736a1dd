#!/bin/bash
# The stand-in for the app's backend, which cannot be had: builds and starts stubs/server in the
# background (http on 127.0.0.1:80, https on :443; needs root), makes its TLS key when missing,
# and returns once port 80 answers. Stop it with stubs/server/stop.sh.
set -e
cd "$(dirname "$0")"
bash stop.sh
mkdir -p target
mvn -q -B compile > target/build.log 2>&1 || { cat target/build.log; exit 1; }
if [ ! -f target/keystore.jks ] || [ ! -f target/truststore.jks ]; then
    rm -f target/keystore.jks target/truststore.jks
    keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=www.store.example" \
        -ext "SAN=dns:www.store.example,dns:www.payments-host.example,dns:secure.ccavenue.com,dns:www.netsa-api.example,dns:www.shop.example,dns:www.shop-api.example,dns:partner-api.example,dns:push.example,dns:localhost,ip:127.0.0.1" \
        -keystore target/keystore.jks -storepass changeit -keypass changeit > /dev/null 2>&1
    keytool -exportcert -rfc -alias server -keystore target/keystore.jks -storepass changeit -file target/server.crt > /dev/null 2>&1
    keytool -importcert -noprompt -alias server -file target/server.crt -keystore target/truststore.jks -storepass changeit > /dev/null 2>&1
fi
nohup java -Djava.awt.headless=true -cp "target/classes:target/lib/*" Server > target/server.log 2>&1 &
echo $! > target/server.pid
for i in $(seq 1 100); do
    if (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null; then
        echo "stand-in server running (pid $(cat target/server.pid), log stubs/server/target/server.log)"
        exit 0
    fi
    if ! kill -0 "$(cat target/server.pid)" 2>/dev/null; then break; fi
    sleep 0.3
done
cat target/server.log
echo "stand-in server did not start" >&2
exit 1
