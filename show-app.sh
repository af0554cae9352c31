#!/bin/bash
# Starts the stand-in server and then the app in a desktop window under Xvfb (see README).
# Needs: apt-get install -y xvfb (and x11-apps or imagemagick for screenshots).
# SHOW_SECONDS sets how long the window stays (default 600); DISPLAY_NUM the X display (default 77).
set -u
cd "$(dirname "$0")"
D=:${DISPLAY_NUM:-77}
if [ -z "${DISPLAY:-}" ]; then
  Xvfb "$D" -screen 0 480x720x24 -nolisten tcp >/dev/null 2>&1 & XVFB=$!
  trap 'kill $XVFB' EXIT
  export DISPLAY=$D
  sleep 2
fi
mvn -B -q test -Dtest=ShowApp -Dsurefire.failIfNoSpecifiedTests=false -Dshow.seconds="${SHOW_SECONDS:-600}"
