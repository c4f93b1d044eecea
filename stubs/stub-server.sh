#!/usr/bin/env bash
# Stand-in server: starts or stops the local HTTP/HTTPS server that answers for every outside host
# the app requests (stubs/hosts). Usage: stub-server.sh start|stop
# start makes stubs/run/cert.pem + key.pem (self-signed, subjectAltName = every host of stubs/hosts)
# and the Java trust store stubs/run/truststore.jks (password changeit), then runs server/main.py on
# 127.0.0.1:80 and :443. STUB_REVIEW=1 starts it with the review config. Both commands are idempotent.
set -euo pipefail
here="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
run="$here/run"
pidfile="$run/server.pid"

running() {
    [ -f "$pidfile" ] && kill -0 "$(cat "$pidfile")" 2>/dev/null
}

stop() {
    if running; then
        pid="$(cat "$pidfile")"
        kill "$pid"
        for _ in $(seq 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
        if kill -0 "$pid" 2>/dev/null; then kill -9 "$pid"; fi
        echo "stand-in server stopped"
    fi
    rm -f "$pidfile"
}

make_certs() {
    local san="IP:127.0.0.1"
    for h in $(cut -d' ' -f2- "$here/hosts"); do san="$san,DNS:$h"; done
    openssl req -x509 -newkey rsa:2048 -nodes -days 365 -subj "/CN=stand-in server" \
        -addext "subjectAltName=$san" -addext "extendedKeyUsage=serverAuth" \
        -keyout "$run/key.pem" -out "$run/cert.pem" 2>/dev/null
    rm -f "$run/truststore.jks"
    keytool -importcert -noprompt -alias stand-in -file "$run/cert.pem" \
        -keystore "$run/truststore.jks" -storetype JKS -storepass changeit >/dev/null 2>&1
}

port_open() {
    (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null
}

start() {
    stop
    mkdir -p "$run"
    make_certs
    nohup python3 -B "$here/server/main.py" </dev/null >"$run/server.log" 2>&1 &
    echo $! >"$pidfile"
    for _ in $(seq 200); do
        if ! running; then break; fi
        if port_open 80 && port_open 443; then
            echo "stand-in server running on 127.0.0.1:80 and :443 (pid $(cat "$pidfile"))"
            return 0
        fi
        sleep 0.1
    done
    echo "stand-in server did not start; see $run/server.log:" >&2
    tail -n 20 "$run/server.log" >&2 || true
    stop >/dev/null
    return 1
}

case "${1:-}" in
    start) start ;;
    stop) stop ;;
    *) echo "usage: $0 start|stop" >&2; exit 2 ;;
esac
