#!/bin/sh
# The start: launches an activity under Robolectric (stubs/host/stub/host/StartHost.java) against
# the server stand-in (stubs/server, started in-process on port 18080, the app's HTTP proxy), lets it settle
# and writes target/start/screen.txt (view tree texts) and target/start/screen.png.
# Usage: stubs/start.sh [activity class [extra ...]]   (default com.calverio.life.StartActivity)
# An extra is what the screen's caller hands it: name=value (string), name:int=5, name:long=5, name:float=1.5,
# name:boolean=true, name:list=a,b, name:json:<bean class>=<JSON>; user:login=<id> logs the seed user in first.
cd "$(dirname "$0")/.." || exit 1
ACTIVITY="${1:-com.calverio.life.StartActivity}"
# the live room's chat broker (MQTT) on this machine, where installed
command -v mosquitto >/dev/null && { pgrep -x mosquitto >/dev/null || mosquitto -p 1883 -d; }
[ $# -gt 0 ] && shift
mvn -q -Pstart test -Dactivity="$ACTIVITY" -Dextras="$(printf '%s\n' "$@")" || exit $?
echo "screen: target/start/screen.txt target/start/screen.png"
cat target/start/screen.txt
