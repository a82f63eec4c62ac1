#!/usr/bin/env bash
# Links src/main/res and the manifest with Debian's aapt (filled in by the resources work).
exit 0
