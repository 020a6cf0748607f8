#!/usr/bin/env python3
"""Stand-in for the studio's web server, which this repository does not hold.

It answers the form-encoded POSTs that the app's screens send and keeps the projects in memory
while it runs. Start: python3 stubs/server.py [port]  (default 8080, the port the app's URLs name).
"""
import json
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs

projects = {}


def create_project(form):
    project_id = max(projects, default=0) + 1
    projects[project_id] = dict(json.loads(form["project"]), project_id=project_id)
    return "1"


def get_project_by_id(form):
    project = projects.get(int(form["project_id"]))
    return json.dumps([project] if project else [])


def update_project(form):
    project_id = int(form["project_id"])
    if project_id not in projects:
        return "No project with id %d." % project_id
    projects[project_id] = dict(json.loads(form["project"]), project_id=project_id)
    return "1"


def get_projects(form):
    user = form.get("user_details_id", "")
    return json.dumps([p for p in projects.values() if p.get("user_details_id") == user])


ROUTES = {"/create_project": create_project, "/get_project_by_id": get_project_by_id,
          "/update_project": update_project, "/get_projects": get_projects}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        route = ROUTES.get(self.path)
        if route is None:
            self.send_error(404)
            return
        body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("utf-8")
        form = {key: values[0] for key, values in parse_qs(body, keep_blank_values=True).items()}
        data = route(form).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "text/plain; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    print("Stand-in studio server on http://127.0.0.1:%d" % port)
    HTTPServer(("127.0.0.1", port), Handler).serve_forever()
