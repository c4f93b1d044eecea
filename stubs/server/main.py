# Stand-in server: the HTTP (127.0.0.1:80) and HTTPS (127.0.0.1:443) server that answers for every
# outside host the app requests, dispatching by Host header and path to the area modules.
# Started by stubs/stub-server.sh, which makes the certificate under stubs/run/ first.
import os
import re
import ssl
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

import common
import config, home, search, discover, pictures, rings, person, games  # noqa: F401 (they register routes)

RANGED = ("audio/", "video/", "image/")


def ranged(headers, status, ctype, body):
    """Applies a single "bytes=a-b" Range header to a 200 reply."""
    m = re.fullmatch(r"bytes=(\d*)-(\d*)", headers.get("Range", "").strip())
    if status != 200 or not m or not (m[1] or m[2]):
        return status, ctype, body, {}
    n = len(body)
    if m[1]:
        a, b = int(m[1]), min(int(m[2]), n - 1) if m[2] else n - 1
    else:
        a, b = max(n - int(m[2]), 0), n - 1
    if a >= n or a > b:
        return 416, ctype, b"", {"Content-Range": "bytes */%d" % n}
    return 206, ctype, body[a:b + 1], {"Content-Range": "bytes %d-%d/%d" % (a, b, n)}


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    timeout = 60  # idle keep-alive connections are closed after a minute

    def do_GET(self):
        self.answer(True)

    def do_HEAD(self):
        self.answer(False)

    def answer(self, with_body):
        host = (self.headers.get("Host") or "").split(":")[0].lower()
        # A raw UTF-8 request line arrives as latin-1 text; percent-encoded ones are plain ASCII.
        raw = self.path.encode("latin-1", "replace").decode("utf-8", "replace")
        parts = urlsplit(raw)
        query = {k: v[-1] for k, v in parse_qs(parts.query, keep_blank_values=True).items()}
        req = common.Request(host, unquote(parts.path), query, self.headers)
        try:
            status, ctype, body = common.dispatch(req)
        except Exception as e:  # a bug here should show in the log, not hang the app
            self.log_message("error %r", e)
            status, ctype, body = 500, "text/plain", b"stand-in error\n"
        extra = {}
        if ctype.startswith(RANGED):
            status, ctype, body, extra = ranged(self.headers, status, ctype, body)
            extra["Accept-Ranges"] = "bytes"
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        for k, v in extra.items():
            self.send_header(k, v)
        self.end_headers()
        if with_body:
            self.wfile.write(body)

    def log_message(self, fmt, *args):
        host = self.headers.get("Host", "-") if getattr(self, "headers", None) else "-"
        sys.stderr.write("%s %s %s\n" % (self.log_date_time_string(), host, fmt % args))


class TLSServer(ThreadingHTTPServer):
    """Wraps each accepted socket; the handshake then runs in the request's own thread."""
    def __init__(self, addr, handler, context):
        self.context = context
        super().__init__(addr, handler)

    def get_request(self):
        sock, addr = self.socket.accept()
        return self.context.wrap_socket(sock, server_side=True, do_handshake_on_connect=False), addr


def check_hosts():
    listed = set((common.STUBS / "hosts").read_text().split()[1:])
    served = {h for h, *_ in common.ROUTES} | common.IMAGE_HOSTS | set(common.WEB_HOSTS)
    for h in sorted(served - listed):
        sys.stderr.write("warning: %s is served but missing from stubs/hosts\n" % h)


def main():
    common.STATE["review"] = os.environ.get("STUB_REVIEW") == "1"
    check_hosts()
    run = common.STUBS / "run"
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(run / "cert.pem", run / "key.pem")
    ThreadingHTTPServer.daemon_threads = True
    servers = [ThreadingHTTPServer(("127.0.0.1", 80), Handler),
               TLSServer(("127.0.0.1", 443), Handler, ctx)]
    for s in servers[1:]:
        threading.Thread(target=s.serve_forever, daemon=True).start()
    sys.stderr.write("stand-in server on 127.0.0.1:80 and :443 (review %s)\n" % common.STATE["review"])
    sys.stderr.flush()
    servers[0].serve_forever()


if __name__ == "__main__":
    main()
