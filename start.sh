#!/bin/sh
# Builds the game and starts it in MicroEmulator's phone window.
set -e
cd "$(dirname "$0")"
mvn -q -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
# MicroEmulator maps file:///c:/ and file:///e:/ to these folders; saving needs them.
root="$HOME/.microemulator/filesystem"
mkdir -p "$root/c:" "$root/e:"
exec java -cp "target/classes:$(cat target/classpath.txt)" org.microemu.app.Main FW
