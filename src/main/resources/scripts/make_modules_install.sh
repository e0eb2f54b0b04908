#!/bin/sh
# Installs the module built in the current folder into INSTALL_MOD_PATH, through the parent
# kernel's modules_install (KDIR, ARCH and CROSS_COMPILE come from the package's settings).
exec make -C "$KDIR" M="$(pwd)" ARCH="$ARCH" CROSS_COMPILE="$CROSS_COMPILE" INSTALL_MOD_PATH="$INSTALL_MOD_PATH" modules_install
