#!/usr/bin/env bash
# Starts the stand-in server and runs the app on Robolectric, reading commands from standard input.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/test.classpath -Dmdep.includeScope=test </dev/null
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens=java.base/java.io=ALL-UNNAMED -Djdk.net.hosts.file=stubs/server/hosts \
  -cp "target/test-classes:target/classes:$(cat target/test.classpath)" com.hz.hkrt.oem.AppRun
