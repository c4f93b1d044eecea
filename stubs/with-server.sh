#!/usr/bin/env bash
# Runs a command with the stand-in server up: starts it, runs "$@" from the project root, stops it,
# and exits with the command's status.
here=$(cd "$(dirname "$0")" && pwd)
bash "$here/stub-server.sh" start || exit 1
cd "$here/.." && "$@"
status=$?
bash "$here/stub-server.sh" stop
exit $status
