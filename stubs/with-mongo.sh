#!/bin/bash
# MongoDB stand-in: builds and starts stubs/ (mongo-java-server in memory on localhost:27017, loaded
# with src/test/resources/person.json) in the background, runs COMMAND once it is ready, then stops it
# by its process id and exits with COMMAND's status.
# Usage: stubs/with-mongo.sh COMMAND...
here=$(cd "$(dirname "$0")" && pwd)
log=$(mktemp)
mvn -B -q -f "$here/pom.xml" compile exec:java -Dexec.args="$here/../src/test/resources/person.json" >"$log" 2>&1 &
pid=$!
trap 'kill $pid 2>/dev/null; wait $pid; rm -f "$log"' EXIT
until grep -q "stand-in ready" "$log"; do
	if ! kill -0 $pid 2>/dev/null; then
		cat "$log"
		exit 1
	fi
	sleep 1
done
"$@"
