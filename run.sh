#!/usr/bin/env bash
# Starts the app in MicroEmulator's window, with the stand-ins of stubs/ (see README.md).
set -e
cd "$(dirname "$0")"
mvn -B -q package -DskipTests
mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/phone.cp
mkdir -p target/stubs
javac -nowarn -d target/stubs -cp "$(cat target/phone.cp)" $(find stubs -name '*.java')
port=${NAMES_PORT:-8765}
java -cp target/stubs NamesServer "$port" stubs/names.txt &
trap "kill $!" EXIT
trap exit INT TERM
export ALSA_CONFIG_PATH="$PWD/stubs/asound.conf"
run=(java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port"
    -cp "target/stubs:$(cat target/phone.cp)" org.microemu.app.Main --appclasspath target/dictionary.jar Dictionary)
if [ -n "$DISPLAY" ]; then "${run[@]}"; else xvfb-run -a "${run[@]}"; fi
