#!/usr/bin/env bash
# Starts the tool from its TimeZoneInfo folder, where it reads the new time zone data; LogFile.log,
# DirectorySearch.txt, SDKList.txt and Temp/ stay in the folder above it.
# ./run.sh opens the mode chooser; ./run.sh -Dnogui=true -Ddiscoveronly=true (and so on) runs the command line modes.
cd "$(dirname "$0")/TimeZoneInfo" || exit 1
mkdir -p ../Temp
exec java "$@" -jar ../target/timezone-update.jar
