#!/usr/bin/env bash
# Start the app's own server (stand-in, stubs/server/AppServer.java) on 127.0.0.1, after a build.
#   scripts/run-server.sh [port] [data file]    # default 8080, app/target/server-data.json
set -euo pipefail
cd "$(dirname "$0")/.."
exec java -cp "app/target/classes:$(cat app/target/test-classpath.txt)" server.AppServer "${1:-8080}" "${2:-app/target/server-data.json}"
