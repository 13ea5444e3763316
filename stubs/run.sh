#!/bin/bash
# Starts the whole program on this machine with the stand-ins: builds if needed, starts the map
# server stand-in (stubs.MapServer, the demo map) and the web server stand-in (stubs.WebServer,
# stubs/www) in the background, then the browser stand-in (stubs.Browser) with hp.ov.jovw.Jovw.
# Usage: stubs/run.sh [Name=value ...]   extra applet parameters, e.g. ObjectName=seg1 Debug=on
# Map changes typed here go to the map server (stubs/src/main/java/stubs/MapServer.java lists them).
# It ends when the browser's frame is closed or on Ctrl-C, and then stops both servers.
# Needs a display: under Xvfb, xvfb-run -a stubs/run.sh. HOST=<loopback address> serves on another.
cd "$(dirname "$0")/.." || exit 1
HOST=${HOST:-localhost} WEB_PORT=8080 DB_PORT=3800 # the event link is port 3700 (session 0)
if [ ! -f target/classes/hp/ov/jovw/Jovw.class ] ||
   [ -n "$(find src/main stubs/src -newer target/classes/hp/ov/jovw/Jovw.class -type f | head -1)" ]; then
  mvn -B -q compile || exit 1
fi
trap 'kill $(jobs -p) 2>/dev/null' EXIT
java -cp target/classes stubs.MapServer $DB_PORT 0 $HOST stubs/map/demo.map <&0 &
java -cp target/classes stubs.WebServer $WEB_PORT $HOST stubs/www &
for port in $DB_PORT $WEB_PORT; do
  until (exec 3<>/dev/tcp/$HOST/$port) 2>/dev/null; do
    [ $(jobs -r | wc -l) -eq 2 ] || exit 1 # a server could not start (its port taken)
    sleep 0.2
  done
done
java -cp target/classes stubs.Browser hp.ov.jovw.Jovw http://$HOST:$WEB_PORT/OvDocs/jovw.html \
  OVMapServer=$HOST MapName=default OvwdbPort=$DB_PORT WebServerPort=$WEB_PORT "$@"
